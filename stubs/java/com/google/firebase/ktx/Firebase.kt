// Stand-in for Firebase's Kotlin entry point (com.google.firebase.ktx.Firebase, not served): the
// object that the Remote Config extensions hang on.
package com.google.firebase.ktx

object Firebase
