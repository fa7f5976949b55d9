package app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * Checks whether the package with [packageName] is installed in the system.
 *
 * @receiver the application [Context] to look for the specified [packageName].
 * @return `true` when the package with specified [packageName] is installed; `false`, otherwise.
 */
@SuppressLint("QueryPermissionsNeeded")
inline fun Context.isPackageInstalled(packageName: String?): Boolean {
    return if (packageName != null) {
        // From Android 11, package visibility rules can hide installed apps here, so false may
        // mean only not visible; the lint check is suppressed.
        packageManager.getInstalledPackages(0)
            .any { it.packageName == packageName }
    } else false
}

/**
 * Retrieves the name of the application from the given [packageName], or the
 * [packageName][Context.getPackageName] of this context if none is specified.
 */
fun Context.loadAppLabel(packageName: String = this.packageName): CharSequence {
    // Throws NameNotFoundException when the package is not installed.
    return packageManager
        .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        .loadLabel(packageManager)
}

/**
 * Retrieves the version code of the application from the given [packageName], or
 * the [packageName][Context.getPackageName] of this context if none is specified.
 */
fun Context.getVersionCode(packageName: String = this.packageName): Long {
    // Throws NameNotFoundException when the package is not installed.
    val info = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
    // longVersionCode exists only from API 28 and also holds the major version bits; older
    // releases offer only the int code.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        info.longVersionCode else info.versionCode.toLong()
}

/**
 * Retrieves the version name of the application from the given
 * [packageName], or the [packageName][Context.getPackageName] of this context
 * if none is specified.
 */
fun Context.getVersionName(packageName: String = this.packageName): String {
    return packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA).versionName
}
