package org.symelin.registry;

import java.io.Serializable;
import java.util.Iterator;
import java.util.OptionalInt;
import java.util.function.ObjIntConsumer;
import java.util.function.Predicate;

/**
 * Values are addressed by the index add returns. Iteration, forEarch and the iterator all go
 * through size() and get(int).
 */
public interface Registry<T> extends Iterable<T>, Serializable
{

	/**
	 * Adds the specified value to the registry and returns the index of the given value for
	 * retrieval.
	 * 
	 * @param value
	 *        The value to add
	 * @return The index of the value in the registry
	 * @throws IndexOutOfBoundsException
	 *         If the capacity is reached
	 */
	int add(T value) throws IndexOutOfBoundsException;

	/**
	 * Checks if the registry contains the specified value
	 * 
	 * @param value
	 *        The value to find
	 * @return {@code true} if contained else false
	 * @see OptionalInt
	 */
	boolean contains(T value);

	/**
	 * Checks if the registry contains the specified value and returns an {@link OptionalInt}
	 * containing the index of the fetched value or the absence of a value if not contained.
	 * 
	 * @param value
	 *        The value to find
	 * @return An {@link OptionalInt} with the index of the value or its absence
	 */
	OptionalInt find(T value);

	/**
	 * Tries to find the first value meeting the specified {@link Predicate}. The index the first
	 * value meeting these {@code predicates} will be returned. If no value is meeting the
	 * {@code predicates} an empty {@link OptionalInt} will be returned.
	 * 
	 * @param predicate
	 *        {@link Predicate} of the value to find
	 * @return An {@link OptionalInt} with the index of the value or its absence
	 */
	OptionalInt find(Predicate<T> predicate);

	/**
	 * Returns the number of values in the registry
	 * 
	 * @return number of values
	 */
	int size();

	/**
	 * Returns the maximum number of values which can be stored in this registry
	 * 
	 * @return maximum number of values or {@code Integer.MAX_VALUE}
	 */
	int capacity();

	/**
	 * Returns the amount of free slots in this registry.
	 * 
	 * <pre>
	 * capacity() - size()
	 * </pre>
	 * 
	 * @return number of free slots
	 */
	default int free()
	{
		// For an unbounded registry capacity() is Integer.MAX_VALUE, so size 5 gives
		// Integer.MAX_VALUE - 5. This cannot overflow while size is non-negative.
		return capacity() - size();
	}

	/**
	 * Returns true if the registry is empty, else false.
	 * 
	 * @return boolean if empty
	 */
	default boolean isEmpty()
	{
		return size() == 0;
	}

	/**
	 * Returns true if the registry is full, else false.
	 * 
	 * @return boolean if full
	 */
	default boolean isFull()
	{
		return size() == capacity();
	}

	/**
	 * Returns the value for the given index. If no value is for the given index a
	 * {@link IndexOutOfBoundsException} is thrown.
	 * 
	 * @param index
	 *        where the value is
	 * @return the value
	 * @throws IndexOutOfBoundsException
	 */
	T get(int index) throws IndexOutOfBoundsException;

	/**
	 * Applies the specified consumer on every value in the registry along with its index in the
	 * registry.
	 * 
	 * @param consumer
	 */
	default void forEarch(ObjIntConsumer<T> consumer)
	{
		// size() is re-read on every pass, so values the consumer adds during the loop are visited
		// too.
		for (int i = 0; i < size(); i++)
		{
			consumer.accept(get(i), i);
		}
	}

	/**
	 * Walks indices 0 to size()-1 through get and holds no snapshot, so it sees values added after
	 * it was created.
	 */
	static class RegistryIterator<E> implements Iterator<E>
	{

		private final Registry<E>	registry;
		private int					counter;

		public RegistryIterator(Registry<E> registry)
		{
			this.registry = registry;
			this.counter = 0;
		}

		@Override
		public boolean hasNext()
		{
			// Compared with the live size on every call.
			return counter < registry.size();
		}

		@Override
		public E next()
		{
			// The counter is incremented before get runs, so the index is consumed even if get
			// throws.
			return registry.get(counter++);
		}

	}
}
