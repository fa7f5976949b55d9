// Stand-in for Matisse's picker screen (not served by any registry): lists the image files of the
// chosen mime types in the device's picture folders (DCIM and Pictures) and returns the tapped
// one's path, as Matisse.obtainPathResult reads it.
package com.zhihu.matisse.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.widget.ArrayAdapter
import android.widget.ListView
import com.zhihu.matisse.Matisse

class MatisseActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extensions = Matisse.SelectionCreator.mimeTypes.flatMap { it.extensions.toList() }
        // Walks the folders' files directly, unlike Matisse, which queries MediaStore, so nothing
        // outside these two folders is listed.
        val paths = listOf(Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES)
            .flatMap { Environment.getExternalStoragePublicDirectory(it).walk().toList() }
            .filter { it.isFile && it.extension.lowercase() in extensions }
            .map { it.absolutePath }
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, paths)
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().putStringArrayListExtra(
                Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(paths[position])
            ))
            finish()
        }
        setContentView(list)
    }
}
