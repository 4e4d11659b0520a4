/*
 * Builds a FileInfo from a File's name and absolute path, without touching the disk.
 */
package com.gallero.xlabel.function.utils;

import com.gallero.xlabel.function.model.FileInfo;

import java.io.File;

public class FileUtil {
    public static FileInfo getFileInfoFromFile(File file) {
        return new FileInfo(file.getName(), file.getAbsolutePath());
    }
}
