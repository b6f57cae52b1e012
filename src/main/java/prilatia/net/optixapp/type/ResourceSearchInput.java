/*
 * Built only through Builder. The marshaller writes the field only when it is defined, and equals
 * and hashCode look only at that one Input, with the hash worked out once and cached.
 */
package prilatia.net.optixapp.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;

import java.io.IOException;

/**
 * GraphQL input object naming the resource to search; resource_id is left out of the request
 * unless set.
 */
public final class ResourceSearchInput implements InputType {
    private final Input<Integer> resource_id;

    /**
     * Cached hash. The fields are volatile so other threads see the stored value; a race just
     * computes the same number again.
     */
    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Package-private, so outside code goes through builder().
     */
    ResourceSearchInput(Input<Integer> resource_id) {
        this.resource_id = resource_id;
    }

    public static Builder builder() {
        return new Builder();
    }

    public InputFieldMarshaller marshaller() {
        return new InputFieldMarshaller() {
            public void marshal(InputFieldWriter writer) throws IOException {
                if (resource_id.defined)
                    writer.writeInt("resource_id", resource_id.value);
            }
        };
    }

    public int hashCode() {
        if (!this.$hashCodeMemoized) {
            int h = 1;
            // The hash is (1 * 1000003) ^ resource_id.hashCode(), so equal Inputs give equal
            // hashes, as equals requires.
            h *= 1000003;
            h ^= this.resource_id.hashCode();
            this.$hashCode = h;
            this.$hashCodeMemoized = true;
        }
        return this.$hashCode;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (o instanceof ResourceSearchInput) {
            ResourceSearchInput that = (ResourceSearchInput)o;
            return this.resource_id.equals(that.resource_id);
        }
        return false;
    }

    public static final class Builder {
        /**
         * Starts absent, so unless resource_id(...) is called the marshaller writes nothing for
         * this field.
         */
        private Input<Integer> resource_id = Input.absent();

        Builder() {
        }

        public Builder resource_id(Integer resource_id) {
            this.resource_id = Input.fromNullable(resource_id);
            return this;
        }

        public ResourceSearchInput build() {
            return new ResourceSearchInput(this.resource_id);
        }
    }
}
