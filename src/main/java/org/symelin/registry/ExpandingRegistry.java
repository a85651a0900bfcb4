/*
 * Keeps non-null entries in an array filled from index 0, and grows the array through a pluggable
 * strategy whenever an add finds it full. Returned indexes stay valid across growth because
 * entries are copied to the same positions. Lookups scan the filled slots using equals. Iteration
 * uses RegistryIterator over size() and get(). Because capacity() reports Integer.MAX_VALUE, the
 * free() and isFull() defaults from Registry work from that figure, not from the array length.
 */
package org.symelin.registry;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.OptionalInt;
import java.util.function.IntUnaryOperator;
import java.util.function.Predicate;

public class ExpandingRegistry<T> implements Registry<T>
{

	private static final long		serialVersionUID	= 1L;

	/**
	 * Maps the current array length to the new one and must return more than its input, or the
	 * write after growth has no slot. It is also serialized along with the registry, which is why
	 * the default one is cast to Serializable.
	 */
	private final IntUnaryOperator	expandStragety;

	private Object[]				objects;
	private int						counter;

	public ExpandingRegistry()
	{
		this(8);
	}

	public ExpandingRegistry(final int initialCapacity)
	{
		// The default growth doubles the array: 8, 16, 32 slots. An empty array grows to one slot.
		this(initialCapacity, (IntUnaryOperator & Serializable) (oldSize) -> Math.max(1, 2 * oldSize));
	}

	public ExpandingRegistry(final int initialCapacity, final IntUnaryOperator expandStrategy)
	{
		// A capacity of 0 is accepted; with the default strategy the first add then grows the
		// array to 1 slot.
		this.objects = new Object[initialCapacity];
		this.expandStragety = expandStrategy;
	}

	@Override
	public int add(T entry)
		throws IndexOutOfBoundsException
	{
		entry = Objects.requireNonNull(entry);

		// Growth must happen before the write: with 8 entries in 8 slots, the ninth add copies
		// into 16 slots and then writes at index 8.
		this.ensureCapacity();
		this.objects[this.counter] = entry;

		return this.counter++;
	}

	protected void ensureCapacity()
	{
		if (counter == objects.length)
		{
			// copyOf keeps existing entries at the same indexes and pads the new slots with null.
			objects = Arrays.copyOf(objects, expandStragety.applyAsInt(objects.length));
		}
	}

	@Override
	public boolean contains(T entry)
	{
		for (int i = 0; i < size(); i++)
		{
			if (objects[i].equals(entry))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public OptionalInt find(T value)
	{
		for (int i = 0; i < size(); i++)
		{
			if (objects[i].equals(value))
			{
				return OptionalInt.of(i);
			}
		}
		return OptionalInt.empty();
	}

	@Override
	public OptionalInt find(Predicate<T> predicate)
	{
		for (int i = 0; i < size(); i++)
		{
			if (predicate.test((T) objects[i]))
			{
				return OptionalInt.of(i);
			}
		}
		return OptionalInt.empty();
	}

	@Override
	public int size()
	{
		return counter;
	}

	@Override
	public int capacity()
	{
		// This is not the array length; it is reported so that free() evaluates to
		// Integer.MAX_VALUE minus size.
		return Integer.MAX_VALUE;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T get(final int index)
	{
		// After growth, slots beyond counter exist but hold no entry.
		if (index < 0 || index >= counter)
		{
			throw new IndexOutOfBoundsException("No value for index " + index);
		}
		return (T) objects[index];
	}

	@Override
	public Iterator<T> iterator()
	{
		return new RegistryIterator<>(this);
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder(this.getClass().getSimpleName());
		builder.append(" [");
		for (int i = 0; i < counter; i++)
		{
			builder.append(i).append(":").append(this.get(i)).append(", ");
		}
		// A trailing "..." is printed instead of a free count, since no fixed limit is reported.
		builder.append("... ]");
		return builder.toString();
	}

}
