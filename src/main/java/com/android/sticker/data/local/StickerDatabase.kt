/*
 * Holds one shared Room database with Sticker and StickerPackInfo tables, built on the first
 * getDatabase call and reused afterwards. Callers reach the stored rows through the DAO that
 * getStickerDao returns.
 */
package com.android.sticker.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.sticker.data.dao.StickerPackDao
import com.android.sticker.data.model.Sticker
import com.android.sticker.data.model.StickerPackInfo

@Database(
    entities = [Sticker::class, StickerPackInfo::class],
    version = 1
)
abstract class StickerDatabase : RoomDatabase() {

    abstract fun getStickerDao(): StickerPackDao

    companion object {
        /**
         * Volatile, so an instance assigned inside the lock is visible to threads that read it
         * outside the lock.
         */
        @Volatile
        private var instance: StickerDatabase? = null

        fun getDatabase(context: Context): StickerDatabase {
            if (instance == null) {
                synchronized(this) {
                    // Checked again under the lock so that a thread which waited on the lock does
                    // not build a second database.
                    if (instance == null) {
                        instance = Room.databaseBuilder(
                            context,
                            StickerDatabase::class.java,
                            "stickers"
                        )
                            .allowMainThreadQueries()
                            .build()
                    }
                }
            }
            return instance!!
        }
    }
}
