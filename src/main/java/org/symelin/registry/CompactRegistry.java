/*
 * Stores up to a fixed number of non-null entries in an array filled from index 0 and hands back
 * each entry's slot index as its handle. Since nothing is ever removed, an index returned by add
 * keeps naming the same entry. Lookups scan only the filled slots using equals. Iteration goes
 * through RegistryIterator, which reads back through size() and get().
 */
package org.symelin.registry;

import java.util.Iterator;
import java.util.Objects;
import java.util.OptionalInt;
import java.util.function.Predicate;

public class CompactRegistry<T> implements Registry<T>
{

	private static final long	serialVersionUID	= 1L;

	private final Object[]		objects;
	/**
	 * Holds both the number of stored entries and the index of the next free slot; every slot
	 * below it is non-null.
	 */
	private int					counter				= 0;

	public CompactRegistry(final int size)
	{
		this.objects = new Object[size];
	}

	@Override
	public int add(T entry)
	{
		// Rejecting null keeps the filled slots non-null, which the equals calls in contains and
		// find rely on.
		entry = Objects.requireNonNull(entry);
		if (isFull())
		{
			throw new IndexOutOfBoundsException("Limit of " + capacity() + " reached at value: " + entry);
		}
		objects[counter] = entry;
		// The post-increment returns the slot just written: on an empty registry the first add
		// returns 0 and leaves counter at 1.
		return counter++;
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
		return objects.length;
	}

	@Override
	public int free()
	{
		return objects.length - counter;
	}

	@Override
	public boolean isEmpty()
	{
		return counter == 0;
	}

	@Override
	public boolean isFull()
	{
		return counter == objects.length;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T get(final int index)
	{
		// Slots from counter up to capacity exist but hold no entry, so they are rejected too.
		if (index < 0 || index >= counter)
		{
			throw new IndexOutOfBoundsException("No value for index " + index);
		}
		return (T) objects[index];
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder(this.getClass().getSimpleName());
		builder.append(" [");
		for (int i = 0; i < counter; i++)
		{
			builder.append(i).append(":").append(get(i)).append(", ");
		}
		// With capacity 3 holding only "a" this yields "CompactRegistry [0:a, +2]".
		builder.append("+").append(free()).append("]");
		return builder.toString();
	}

	@Override
	public Iterator<T> iterator()
	{
		return new RegistryIterator<>(this);
	}
}
