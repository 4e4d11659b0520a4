/*
 * Immutable pair of a file's display name and its path, as shown in the file list rows.
 */
package com.gallero.xlabel.function.model;

public class FileInfo {
    private String fileName;
    private String filePath;

    public FileInfo(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
