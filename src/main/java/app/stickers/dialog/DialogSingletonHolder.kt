/*
 * Declares an empty singleton object with no members or state.
 */
package app.stickers.dialog

object DialogSingletonHolder
