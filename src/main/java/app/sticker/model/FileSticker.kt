/*
 * Placement backed by a file path; locked is passed as the enabled flag.
 */
package app.sticker.model

import java.io.File

class FileSticker(val path: File, locked: Boolean) :
    Placement(locked)
