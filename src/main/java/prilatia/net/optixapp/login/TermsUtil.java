/*
 * Returns the fixed notice that asks the user to accept the updated terms.
 */
package prilatia.net.optixapp.login;

public class TermsUtil {

	public static String getUpdateTermsText() {
		return "We have updated our Terms of Service and Privacy Policy. Please read and accept them to keep using the app.";
	}
}
