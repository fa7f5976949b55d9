/*
 * Lets code that holds only this interface read where a layer sits and how it is turned, whatever
 * view implements it.
 */
package app.sticker.core.widget.transform

/**
 * A layer the user moves, scales and rotates: its transformed bounds on screen, in pixels, and
 * its scale and rotation (degrees), as the export draws it.
 */
interface Transformable {
    val transformLeft: Float
    val transformTop: Float
    val transformWidth: Float
    val transformHeight: Float
    val transformScale: Float
    val transformRotation: Float
}
