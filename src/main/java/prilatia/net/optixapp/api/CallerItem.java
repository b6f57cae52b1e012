/*
 * Declares an empty class with no fields or methods.
 */
package prilatia.net.optixapp.api;

public class CallerItem {
}
