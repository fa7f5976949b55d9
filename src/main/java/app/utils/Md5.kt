/*
 * Chains toByteArray, md5 and toHex; each call gets a fresh MessageDigest, so no digest state is
 * shared between calls.
 */
package app.utils

import java.security.MessageDigest

fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
/**
 * Hashes the UTF-8 bytes and gives 32 lowercase hex characters.
 */
fun String.md5Hex(): String = toByteArray().md5().toHex()
/**
 * Both md5Hex functions would become the same static method taking a String, so this one gets
 * another name for Java.
 */
@JvmName("md5HexOf")
fun md5Hex(value: String): String = value.md5Hex()
fun ByteArray.md5(): ByteArray = MessageDigest.getInstance("MD5").digest(this)
