/*
 * Checks the two Registry implementations, separately and through cases they share. The cases
 * cover indices from add, bounds and null handling, lookups, occupancy figures, walks that see
 * values added mid-walk, text form and a serialization round trip. Shared cases take their
 * instances from registries(), which builds new ones on each call, so no test sees another's
 * values.
 */
package org.symelin.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.OptionalInt;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

class RegistryTest
{

	/**
	 * The expanding instance starts with two slots, so the three adds in the shared cases push it
	 * past its starting size, while four slots keep the compact one from filling.
	 */
	static Stream<Registry<String>> registries()
	{
		return Stream.of(new CompactRegistry<>(4), new ExpandingRegistry<>(2));
	}

	@ParameterizedTest
	@MethodSource("registries")
	void addHandsOutIndicesThatGetTakesBack(Registry<String> registry)
	{
		assertEquals(0, registry.add("a"));
		assertEquals(1, registry.add("b"));
		assertEquals(2, registry.add("c"));
		assertEquals("a", registry.get(0));
		assertEquals("c", registry.get(2));
		assertThrows(IndexOutOfBoundsException.class, () -> registry.get(-1));
		assertThrows(IndexOutOfBoundsException.class, () -> registry.get(registry.size()));
		// A rejected null must leave the count alone, as the size check of three after it shows.
		assertThrows(NullPointerException.class, () -> registry.add(null));
		assertEquals(3, registry.size());
	}

	@Test
	void compactRegistryRefusesWhenFull()
	{
		CompactRegistry<String> registry = new CompactRegistry<>(2);
		registry.add("a");
		registry.add("b");
		// A full CompactRegistry throws instead of growing; even when full, a null add must still
		// be reported as NullPointerException rather than out of bounds.
		assertThrows(IndexOutOfBoundsException.class, () -> registry.add("c"));
		assertThrows(NullPointerException.class, () -> registry.add(null));
		assertEquals(2, registry.size());
		assertEquals("b", registry.get(1));
	}

	@Test
	void expandingRegistryGrowsAndKeepsIndices()
	{
		// One starts at zero slots with the default growth, the other at one slot growing by one
		// per step; both must return indices 0 to 4 in order and keep every value in place across
		// each resize.
		ExpandingRegistry<Integer> doubling = new ExpandingRegistry<>(0);
		ExpandingRegistry<Integer> stepping = new ExpandingRegistry<>(1, (oldSize) -> oldSize + 1);
		for (int i = 0; i < 5; i++)
		{
			assertEquals(i, doubling.add(i * 10));
			assertEquals(i, stepping.add(i * 10));
		}
		for (int i = 0; i < 5; i++)
		{
			assertEquals(i * 10, doubling.get(i));
			assertEquals(i * 10, stepping.get(i));
		}
	}

	@ParameterizedTest
	@MethodSource("registries")
	void lookUps(Registry<String> registry)
	{
		registry.add("a");
		registry.add("bb");
		assertTrue(registry.contains("bb"));
		assertFalse(registry.contains("c"));
		// contains(null) answers false, whereas add(null) throws.
		assertFalse(registry.contains(null));
		assertEquals(OptionalInt.of(1), registry.find("bb"));
		assertEquals(OptionalInt.empty(), registry.find("c"));
		// The predicate form must give the first match's index: "a" has length 1 and "bb" length
		// 2, so index 1.
		assertEquals(OptionalInt.of(1), registry.find((String value) -> value.length() == 2));
		assertEquals(OptionalInt.empty(), registry.find((String value) -> value.isEmpty()));
	}

	@Test
	void occupancy()
	{
		CompactRegistry<String> compact = new CompactRegistry<>(2);
		assertTrue(compact.isEmpty());
		compact.add("a");
		assertEquals(1, compact.size());
		assertEquals(2, compact.capacity());
		assertEquals(1, compact.free());
		assertFalse(compact.isEmpty());
		assertFalse(compact.isFull());
		compact.add("b");
		assertTrue(compact.isFull());
		assertEquals(0, compact.free());

		ExpandingRegistry<String> expanding = new ExpandingRegistry<>(1);
		assertTrue(expanding.isEmpty());
		expanding.add("a");
		expanding.add("b");
		assertEquals(2, expanding.size());
		// An ExpandingRegistry reports Integer.MAX_VALUE as capacity, so free is that minus the
		// size, here Integer.MAX_VALUE - 2, and it is not full.
		assertEquals(Integer.MAX_VALUE, expanding.capacity());
		assertEquals(Integer.MAX_VALUE - 2, expanding.free());
		assertFalse(expanding.isEmpty());
		assertFalse(expanding.isFull());
	}

	@ParameterizedTest
	@MethodSource("registries")
	void walksSeeValuesAddedDuringTheWalk(Registry<String> registry)
	{
		registry.add("a");
		List<String> iterated = new ArrayList<>();
		// The walk must also reach "b", which is added while the walk is still on "a".
		for (String value : registry)
		{
			if (iterated.isEmpty())
			{
				registry.add("b");
			}
			iterated.add(value);
		}
		assertEquals(Arrays.asList("a", "b"), iterated);

		List<String> walked = new ArrayList<>();
		// forEarch passes each value with its index; "c", added while on index 0, must be reached
		// as index 2, after the "b" added by the loop above.
		registry.forEarch((value, index) ->
		{
			if (index == 0)
			{
				registry.add("c");
			}
			walked.add(index + value);
		});
		assertEquals(Arrays.asList("0a", "1b", "2c"), walked);
	}

	@Test
	void toStrings()
	{
		CompactRegistry<String> compact = new CompactRegistry<>(3);
		ExpandingRegistry<String> expanding = new ExpandingRegistry<>();
		for (String value : Arrays.asList("a", "b"))
		{
			compact.add(value);
			expanding.add(value);
		}
		// Both list index:value pairs; the compact form ends with its count of free slots (3 - 2 =
		// +1), the expanding form with " ... ".
		assertEquals("CompactRegistry [0:a, 1:b, +1]", compact.toString());
		assertEquals("ExpandingRegistry [0:a, 1:b, ... ]", expanding.toString());
	}

	@SuppressWarnings("unchecked")
	@Test
	void serializationRoundTrip()
		throws Exception
	{
		CompactRegistry<String> compact = new CompactRegistry<>(3);
		ExpandingRegistry<String> expanding = new ExpandingRegistry<>(2);
		for (String value : Arrays.asList("a", "b"))
		{
			compact.add(value);
			expanding.add(value);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes))
		{
			out.writeObject(compact);
			out.writeObject(expanding);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
		{
			// Only the text forms are compared, so the check covers the stored values and free
			// count but not identity.
			assertEquals(compact.toString(), in.readObject().toString());
			Registry<String> copy = (Registry<String>) in.readObject();
			assertEquals(expanding.toString(), copy.toString());
			// The read-back copy must keep accepting values, with indices carrying on from its
			// stored size of two.
			assertEquals(2, copy.add("c"));
			assertEquals(3, copy.add("d"));
			assertEquals("d", copy.get(3));
		}
	}
}
