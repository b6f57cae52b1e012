/*
 * Holds the variables of one resource-availability GraphQL input and writes them out through
 * Apollo's marshaller. Callers fill a Builder, whose setters wrap each value in an Input, and
 * build() hands those wrappers to the package-private constructor; the accessors then unwrap the
 * values. The marshaller writes only the fields whose Input is defined, so undefined fields are
 * left out of the written variables while defined nulls are still written. Equality and the
 * memoized hash compare the six Input wrappers, not the bare values.
 */
package prilatia.net.optixapp.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

public final class ResourceAvailabilityInput implements InputType {
    /**
     * Each field is an Input wrapper that carries a value and whether the field was set; the
     * accessors return only the value, so a null result can mean either unset or explicitly null.
     */
    private final Input<ResourceSearchInput> resource;

    private final Input<Integer> start_timestamp;

    private final Input<Integer> end_timestamp;

    private final Input<Integer> min_duration_sec;

    private final Input<Integer> duration_sec;

    private final Input<String> source;

    /**
     * Cached result of hashCode(); it is meaningful only once $hashCodeMemoized is true.
     */
    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Package-private, so instances come from Builder.build(), which never passes a null wrapper
     * because every Builder field starts non-null and the ...Input setters reject null.
     */
    ResourceAvailabilityInput(Input<ResourceSearchInput> resource, Input<Integer> start_timestamp, Input<Integer> end_timestamp, Input<Integer> min_duration_sec, Input<Integer> duration_sec, Input<String> source) {
        this.resource = resource;
        this.start_timestamp = start_timestamp;
        this.end_timestamp = end_timestamp;
        this.min_duration_sec = min_duration_sec;
        this.duration_sec = duration_sec;
        this.source = source;
    }

    public ResourceSearchInput resource() {
        return this.resource.value;
    }

    public Integer start_timestamp() {
        return this.start_timestamp.value;
    }

    public Integer end_timestamp() {
        return this.end_timestamp.value;
    }

    public Integer min_duration_sec() {
        return this.min_duration_sec.value;
    }

    public Integer duration_sec() {
        return this.duration_sec.value;
    }

    public String source() {
        return this.source.value;
    }

    public static Builder builder() {
        return new Builder();
    }

    public InputFieldMarshaller marshaller() {
        return new InputFieldMarshaller() {
            public void marshal(InputFieldWriter writer) throws IOException {
                // An undefined field is skipped entirely rather than written as null. A defined
                // but null resource is written as a null object instead of calling marshaller() on
                // null.
                if (resource.defined)
                    writer.writeObject("resource", resource.value != null ? resource.value.marshaller() : null);
                if (start_timestamp.defined)
                    writer.writeInt("start_timestamp", start_timestamp.value);
                if (end_timestamp.defined)
                    writer.writeInt("end_timestamp", end_timestamp.value);
                if (min_duration_sec.defined)
                    writer.writeInt("min_duration_sec", min_duration_sec.value);
                if (duration_sec.defined)
                    writer.writeInt("duration_sec", duration_sec.value);
                if (source.defined)
                    writer.writeString("source", source.value);
            }
        };
    }

    /**
     * Mixes the six wrapper hashes in field order: h starts at 1 and, for each field, is
     * multiplied by 1000003 and then XORed with that field's hash, with int overflow simply
     * wrapping. Two threads may both compute it, but they get the same value because every field
     * is final.
     */
    public int hashCode() {
        if (!this.$hashCodeMemoized) {
            int h = 1;
            h *= 1000003;
            h ^= this.resource.hashCode();
            h *= 1000003;
            h ^= this.start_timestamp.hashCode();
            h *= 1000003;
            h ^= this.end_timestamp.hashCode();
            h *= 1000003;
            h ^= this.min_duration_sec.hashCode();
            h *= 1000003;
            h ^= this.duration_sec.hashCode();
            h *= 1000003;
            h ^= this.source.hashCode();
            // The hash is stored before the flag is set, so through the volatile fields any thread
            // that reads the flag as true also sees the stored hash.
            this.$hashCode = h;
            this.$hashCodeMemoized = true;
        }
        return this.$hashCode;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (o instanceof ResourceAvailabilityInput) {
            ResourceAvailabilityInput that = (ResourceAvailabilityInput)o;
            // All six wrappers must be equal; subclasses cannot occur because the class is final.
            return (this.resource.equals(that.resource) && this.start_timestamp.equals(that.start_timestamp) && this.end_timestamp.equals(that.end_timestamp) && this.min_duration_sec.equals(that.min_duration_sec) && this.duration_sec.equals(that.duration_sec) && this.source.equals(that.source));
        }
        return false;
    }

    public static final class Builder {
        /**
         * Every field starts as Input.absent(), and so stays out of the written variables, except
         * min_duration_sec, which the constructor sets.
         */
        private Input<ResourceSearchInput> resource = Input.absent();

        private Input<Integer> start_timestamp = Input.absent();

        private Input<Integer> end_timestamp = Input.absent();

        private Input<Integer> min_duration_sec;

        private Input<Integer> duration_sec = Input.absent();

        private Input<String> source = Input.absent();

        Builder() {
            // min_duration_sec starts as a defined 900, so a built input writes 900 unless
            // changed. Passing null to min_duration_sec(...) writes an explicit null, and only
            // min_duration_secInput(Input.absent()) leaves the field out.
            this.min_duration_sec = Input.fromNullable(900);
        }

        /**
         * The plain setters use Input.fromNullable, which marks the field defined even for null,
         * so a null argument is written as an explicit null rather than omitted.
         */
        public Builder resource(ResourceSearchInput resource) {
            this.resource = Input.fromNullable(resource);
            return this;
        }

        public Builder start_timestamp(Integer start_timestamp) {
            this.start_timestamp = Input.fromNullable(start_timestamp);
            return this;
        }

        public Builder end_timestamp(Integer end_timestamp) {
            this.end_timestamp = Input.fromNullable(end_timestamp);
            return this;
        }

        public Builder min_duration_sec(Integer min_duration_sec) {
            this.min_duration_sec = Input.fromNullable(min_duration_sec);
            return this;
        }

        public Builder duration_sec(Integer duration_sec) {
            this.duration_sec = Input.fromNullable(duration_sec);
            return this;
        }

        public Builder source(String source) {
            this.source = Input.fromNullable(source);
            return this;
        }

        /**
         * The ...Input setters take a ready-made wrapper and are the only way to make a field
         * absent again. A null wrapper throws from Utils.checkNotNull with the given message.
         */
        public Builder resourceInput(Input<ResourceSearchInput> resource) {
            this.resource = Utils.checkNotNull(resource, "resource == null");
            return this;
        }

        public Builder start_timestampInput(Input<Integer> start_timestamp) {
            this.start_timestamp = Utils.checkNotNull(start_timestamp, "start_timestamp == null");
            return this;
        }

        public Builder end_timestampInput(Input<Integer> end_timestamp) {
            this.end_timestamp = Utils.checkNotNull(end_timestamp, "end_timestamp == null");
            return this;
        }

        public Builder min_duration_secInput(Input<Integer> min_duration_sec) {
            this.min_duration_sec = Utils.checkNotNull(min_duration_sec, "min_duration_sec == null");
            return this;
        }

        public Builder duration_secInput(Input<Integer> duration_sec) {
            this.duration_sec = Utils.checkNotNull(duration_sec, "duration_sec == null");
            return this;
        }

        public Builder sourceInput(Input<String> source) {
            this.source = Utils.checkNotNull(source, "source == null");
            return this;
        }

        /**
         * Setters replace the builder's fields instead of changing the wrappers, so calls made
         * after build() do not alter inputs that were already built.
         */
        public ResourceAvailabilityInput build() {
            return new ResourceAvailabilityInput(this.resource, this.start_timestamp, this.end_timestamp, this.min_duration_sec, this.duration_sec, this.source);
        }
    }
}
