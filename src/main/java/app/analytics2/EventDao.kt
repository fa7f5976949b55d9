/*
 * Abstract storage operations for Event records, each accepting several events.
 */
package app.analytics2

abstract class EventDao {
    abstract fun insert(vararg events: Event)

    abstract fun getAll(): List<Event>

    abstract fun delete(vararg events: Event)

    abstract fun update(vararg events: Event)
}
