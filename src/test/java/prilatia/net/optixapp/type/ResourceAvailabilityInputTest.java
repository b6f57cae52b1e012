/*
 * Plain JUnit tests of the GraphQL input type ResourceAvailabilityInput, writing it the way the
 * client writes operation variables. Only fields set on the builder are written, an explicit null
 * is written as null, and min_duration_sec defaults to 900 unless it is overridden or set absent.
 * Equality and hash codes must treat an absent field and a null one as different.
 */
package prilatia.net.optixapp.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.json.InputFieldJsonWriter;
import com.apollographql.apollo.api.internal.json.JsonWriter;

import java.util.Collections;

import okio.Buffer;

import org.junit.Test;

public class ResourceAvailabilityInputTest {

	/** As apollo writes an operation's variables: nulls kept. */
	private static String json(ResourceAvailabilityInput input) throws Exception {
		Buffer buffer = new Buffer();
		JsonWriter writer = JsonWriter.Companion.of(buffer);
		writer.setSerializeNulls(true);
		// The marshaller writes fields only, so the enclosing braces come from here; serializing
		// nulls keeps explicit nulls visible in the output.
		writer.beginObject();
		input.marshaller().marshal(new InputFieldJsonWriter(writer, new ScalarTypeAdapters(Collections.emptyMap())));
		writer.endObject();
		writer.close();
		return buffer.readUtf8();
	}

	@Test
	public void marshalsSetFieldsOnlyWithTheDefaultDuration() throws Exception {
		ResourceAvailabilityInput input = ResourceAvailabilityInput.builder()
				.resource(ResourceSearchInput.builder().resource_id(3).build())
				.start_timestamp(100)
				.duration_sec(null)
				.build();
		// A field set to null still appears, fields never set are missing, and the default
		// duration of 900 is written even though it was never set.
		assertEquals("{\"resource\":{\"resource_id\":3},\"start_timestamp\":100,\"min_duration_sec\":900,\"duration_sec\":null}", json(input));
		assertEquals("{\"min_duration_sec\":600,\"source\":\"app\"}", json(ResourceAvailabilityInput.builder().min_duration_sec(600).source("app").build()));
		// Setting min_duration_sec absent removes the default, and an empty nested resource is
		// written as {}.
		assertEquals("{\"resource\":{}}", json(ResourceAvailabilityInput.builder().resource(ResourceSearchInput.builder().build())
				.min_duration_secInput(Input.absent()).build()));
	}

	@Test
	public void equalityTellsAnAbsentFieldFromANullOne() {
		ResourceAvailabilityInput a = ResourceAvailabilityInput.builder().start_timestamp(100).resource(ResourceSearchInput.builder().resource_id(3).build()).build();
		ResourceAvailabilityInput b = ResourceAvailabilityInput.builder().start_timestamp(100).resource(ResourceSearchInput.builder().resource_id(3).build()).build();
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		// source(null) makes the field present with a null value, so both equals and hashCode must
		// differ from a builder that never set it.
		assertNotEquals(ResourceAvailabilityInput.builder().build(), ResourceAvailabilityInput.builder().source(null).build());
		assertNotEquals(ResourceAvailabilityInput.builder().build().hashCode(), ResourceAvailabilityInput.builder().source(null).build().hashCode());
		assertNotEquals(a, ResourceAvailabilityInput.builder().start_timestamp(100).resource(ResourceSearchInput.builder().resource_id(null).build()).build());
	}
}
