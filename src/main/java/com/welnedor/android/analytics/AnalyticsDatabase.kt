/*
 * Provides one process-wide Room database named "analytics" that stores Event rows and exposes
 * them through EventDao. getDatabase reads the volatile field without a lock first, and takes the
 * class lock only while the field is still null.
 */
package com.welnedor.android.analytics

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.analytics2.Event
import app.analytics2.EventDao

@Database(entities = [Event::class], version = 1, exportSchema = false)
abstract class AnalyticsDatabase : RoomDatabase() {
    abstract val dao: EventDao

    companion object {
        @Volatile
        private var instance: AnalyticsDatabase? = null

        fun getDatabase(context: Context): AnalyticsDatabase {
            return instance
                    ?: synchronized(AnalyticsDatabase::class.java) {
                        // Checked again under the lock so that two threads racing past the first
                        // null check build only one database; the first to enter stores it and the
                        // other returns that stored instance.
                        instance
                                ?: Room.databaseBuilder(context, AnalyticsDatabase::class.java, "analytics")
                                        .build()
                                        .also { instance = it }
                    }
        }
    }
}
