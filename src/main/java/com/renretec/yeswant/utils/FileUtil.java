/*
 * Deletes files and whole directory trees, and prunes a media directory tree once one of its
 * levels holds five or more subdirectories.
 */
package com.renretec.yeswant.utils;

import com.renretec.yeswant.models.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUtil {
    /**
     * Children are deleted depth-first before their directory because File.delete only removes
     * empty directories; a path that does not exist only prints a message.
     */
    public  static void deleteFile(java.io.File file) {
        if (file.exists()) {
            if(file.isFile()){
                file.delete();
            }else if(file.isDirectory()){
                File [] files = file.listFiles();
                for(int i=0;i<files.length;i++){
                    deleteFile(files[i]);
                }
                file.delete();
            }
        }else{
          System.out.println("所删除的文件不存在");
        }
    }

    /**
     * Returns false as soon as a directory whose absolute path contains maxPrefix holds exactly
     * mediaMaxSize entries; otherwise returns true after the walk.
     */
    public static boolean trimDirectories(String mediaPathPrefix, String maxPrefix,int mediaMaxSize) {
        File fileDirectories = new File(mediaPathPrefix);
        File[] subDirectories = fileDirectories.listFiles();
        if (subDirectories != null) {
            int count = 0;
            for (File file : subDirectories) {
                if (file.isDirectory()) {
                    if (file.getAbsolutePath().contains(maxPrefix)) {
                        File[] files = new File(file.getPath()).listFiles();
                        if (files.length == mediaMaxSize) {
                            return false;
                        }
                    }
                    // Only subdirectories are counted. The first four are walked recursively. Each
                    // one from the fifth on sorts the full listing of this level, files included,
                    // and deletes its first entry.
                    count++;
                    if (count >= 5) {
                        List<FileInfo> filePaths = new ArrayList<FileInfo>();
                        for (File fi : subDirectories) {
                            FileInfo temp = new FileInfo();
                            temp.setName(fi.getName());
                            temp.setPath(fi.getPath());
                            temp.setLastModified(fi.lastModified());
                            filePaths.add(temp);
                        }
                        // FileInfo serves as its own Comparator, so which entry sorts first, and
                        // is deleted, depends on FileInfo's compare over the name, path and
                        // lastModified copied above.
                        Collections.sort(filePaths, new FileInfo());
                        String filePath = filePaths.get(0).getPath();
                        deleteFile(new File(filePath));
                    } else {
                        trimDirectories(file.getAbsolutePath(), maxPrefix,mediaMaxSize);
                    }
                }

            }
        }
        return true;
    }

}
