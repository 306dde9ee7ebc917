/*
 * Copies a collection's elements into an array by walking its iterator, so an iterator that yields
 * fewer or more elements than size reported still gives an array holding exactly the elements
 * read. One form allocates a fresh array; the other reuses the caller's array or makes one of its
 * component type.
 */
package app.intrinsics

import java.lang.reflect.Array as ReflectArray

internal object CollectionArrays {
    private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

    fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            return EMPTY_ARRAY
        }

        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            return EMPTY_ARRAY
        }

        var result = arrayOfNulls<Any?>(size)
        var i = 0
        while (true) {
            result[i] = iterator.next()
            i += 1

            if (i >= result.size) {
                if (!iterator.hasNext()) {
                    return result
                }

                // Grows about 1.5x, e.g. i = 4 gives (13 ushr 1) = 6; if the multiply wraps,
                // capacity jumps to MAX_SIZE, or fails once already there.
                var newCapacity = (i * 3 + 1) ushr 1
                if (newCapacity <= i) {
                    // overflow
                    if (i >= MAX_SIZE) throw OutOfMemoryError()
                    newCapacity = MAX_SIZE
                }
                result = result.copyOf(newCapacity)
            } else if (!iterator.hasNext()) {
                // The iterator ended early, so the array is trimmed, e.g. size 5 but 3 read gives
                // length 3.
                return result.copyOf(i)
            }
        }
    }

    fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            // Nulls the slot after the last element when the caller's array has room, as
            // Collection.toArray(T[]) expects.
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }

        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }

        var result = if (size <= array.size) array else ReflectArray.newInstance(array.javaClass.componentType, size) as Array<Any?>

        var i = 0
        while (true) {
            result[i] = iterator.next()
            i += 1

            if (i >= result.size) {
                if (!iterator.hasNext()) {
                    return result
                }

                var newCapacity = (i * 3 + 1) ushr 1
                if (newCapacity <= i) {
                    // overflow
                    if (i >= MAX_SIZE) throw OutOfMemoryError()
                    newCapacity = MAX_SIZE
                }
                result = result.copyOf(newCapacity)
            } else if (!iterator.hasNext()) {
                // A new or grown buffer is trimmed; the caller's own array instead gets null after
                // the last element, e.g. 3 read into length 5 nulls index 3.
                if (result !== array) {
                    return result.copyOf(i)
                }
                result[i] = null
                return result
            }
        }
    }

    // Largest capacity the growth step will allocate
    private const val MAX_SIZE: Int = Int.MAX_VALUE - 2
}
