/*
 * Holds one amenity as public final fields: its id, name, description and group, each set once by
 * the constructor.
 */
package prilatia.net.optixapp.dataModels;

public class Amenity {

    public final int amenityId;
    public final String name;
    public final String description;
    public final String group;

    public Amenity(int amenityId, String name, String description, String group) {
        this.amenityId = amenityId;
        this.name = name;
        this.description = description;
        this.group = group;
    }
}
