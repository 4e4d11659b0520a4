/*
 * Lets the user pick a file whose name ends with a suffix (".xls" unless the "type" extra gives
 * another) and returns its path in the "path" extra with RESULT_OK. Below Android 11, it asks for
 * the storage permissions, then scans on a background thread into xlsData: through a MediaStore
 * query on Android 10, and through a breadth-first folder walk on older versions. Message 1 then
 * makes the handler show the list on the main thread, and tapping an entry returns that entry's
 * path. On Android 11 and later, it first gets all-files access and a tree grant, then opens the
 * system document picker and also walks a granted tree in the background. A document picked there
 * comes back through onActivityResult and is returned the same way.
 */
package com.gallero.xlabel.function;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.provider.DocumentFile;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.library.base.annotate.RequestPermissionFail;
import com.library.base.annotate.RequestPermissionSuccess;
import com.library.base.util.LogUtil;
import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.function.adapter.FolderDataRecycleAdapter;
import com.gallero.xlabel.function.model.FileInfo;
import com.gallero.xlabel.function.utils.FileUtil;
import com.gallero.xlabel.function.utils.fileUriUtils;
import com.gallero.xlabel.util.XlabelToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import butterknife.InjectView;

public class XlabelFolderActivity extends XlabelActivity {

    /**
     * Three request codes are used to tell the results apart in onActivityResult: this one for the
     * document picker, REQUEST_CODE for the all-files access settings screen, and
     * REQUEST_CODE_FOR_DIR for the directory tree grant.
     */
    private static final int READ_REQUEST_CODE = 42;
    private static final   int REQUEST_CODE=1024;
    private static final   int REQUEST_CODE_FOR_DIR=1021;

    @InjectView(R.id.rv_doc)
    public RecyclerView rvDoc;
    private String suffix = ".xls";
    /**
     * Filled on background threads and read by showDetails only after message 1 has been posted.
     * getFiles and getDocumentData also record each path in filePaths; getFiles uses it to skip
     * duplicates, while scanDirNoRecursion adds to xlsData alone.
     */
    private ArrayList<FileInfo> xlsData = new ArrayList<>();
    private ArrayList<String> filePaths = new ArrayList<>();
    private ProgressDialog progressDialog;
    //判断是否需要弹窗
    private Boolean isSearchingData=false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showDetails();
                    break;
            }
        }
    };

    @Override
    protected int layoutId() {
        return R.layout.activity_folder;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending message 1 so that showDetails cannot touch the views once the activity
        // has been destroyed.
        handler.removeMessages(1);
    }

    @Override
    protected void receiveDataFromPreActivity(Bundle data) {
        // A "type" extra replaces the suffix used by every scan. For example, with the default
        // ".xls", the name "a.xlsx" does not match, because the check is a plain endsWith.
        String type = data.getString("type");
        if (type != null) {
            suffix = type;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The result stays RESULT_CANCELED until a file is chosen, so leaving early returns no path.
        setResult(RESULT_CANCELED);
        // On Android 11 and later, storage access needs all-files access and a tree grant; older
        // versions only need the runtime read and write permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//android 11
            // With all-files access already held, it either asks for the tree grant or starts at
            // once. Without it, the settings screen opens, and its result returns here under
            // REQUEST_CODE.
            if (Environment.isExternalStorageManager()){
                //是否已经获得赋权
                if (!fileUriUtils.isGrant(this)) {
                    fileUriUtils.startForRoot(this, REQUEST_CODE_FOR_DIR);
                } else {
                    isSearchingData=true;
                    doStoragePermissionS();
                    // The tree URI names the Android/data folder on primary storage; the same
                    // fixed URI is used on every path that starts the walk.
                    getAllFiles(DocumentFile.fromTreeUri(this, Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata")));
                }
            }else{
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName()); //包名
                intent.setData(uri);
                startActivityForResult(intent,REQUEST_CODE);
                //需要先将manifest的请求权限加上，否则图库将无法使用
                needPermission(60007, android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            needPermission(60007, android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Android 11：在子线程中列出授权目录下的文件，再通知界面显示文件列表
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    void getAllFiles(DocumentFile documentFile) {
        // The walk runs off the main thread; message 1 is posted only after getFiles returns, so
        // the list shows the complete result of the walk.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getFiles(documentFile);
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * 递归列出所有文件（包括所有子文件夹的文件）Android 11
     *
     * @param file 当前DocumentFile
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    void getFiles(DocumentFile file) {
        // 打印出当前的目录
        Log.d("文件:", file.getName());
        if (file.isDirectory()) {
            // 如果当前File是Directory
            DocumentFile[] files = file.listFiles();
            // 获取子目录中的文件
            for (DocumentFile f : files) {
                // The name is checked before the directory check, so any entry whose name ends
                // with the suffix is resolved to a path. An empty resolved path is skipped, and a
                // path that is already in filePaths is added only once.
                if (f.getName().endsWith(suffix)) {
                    Log.d("子文件", f.getName());
                    // 从File转为路径
                    String filePath = fileUriUtils.uriToFileApiQ(this, f.getUri());
                    //判断是否相同
                    if(!filePath.equals("")&&!filePaths.contains(filePath)) {
                        FileInfo fileInfo = FileUtil.getFileInfoFromFile(new File(filePath));
                        xlsData.add(fileInfo);
                        filePaths.add(filePath);
                    }
                }
                // Descends into each subfolder in turn, so the recursion goes as deep as the
                // folder tree does.
                if (f.isDirectory()) {
                    // 如果得到的文件是目录
                    getFiles(f);
                }
            }
        }
    }

    /**
     * 获取所有的文件（Android 10）
     */
    public void getDocumentData() {
        // 需要的文件属性
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA};
        // 需要获取的文件类型的Uri
        Uri uri = MediaStore.Files.getContentUri("external");
        // "LIKE %" plus the suffix matches any DATA path that ends with the suffix; for example,
        // "%.xls" matches "/sdcard/docs/a.xls".
        Cursor returnCursor = getContentResolver().query(uri, projection,
                "(" + MediaStore.Files.FileColumns.DATA + " LIKE ?)",
                new String[]{"%" + suffix}, null);
        // If the query returns no cursor, the loop is skipped, but message 1 is still posted, so
        // the progress dialog closes and an empty list is shown.
        int pathColIndex = 0;
        if (returnCursor != null) {
            pathColIndex = returnCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        }

        if (returnCursor != null) {
            while (returnCursor.moveToNext()) {
                String filePath = returnCursor.getString(pathColIndex);
                // 这里直接获取文件的绝对路径
                FileInfo fileInfo = FileUtil.getFileInfoFromFile(new File(filePath));
                xlsData.add(fileInfo);
                filePaths.add(filePath);
            }
            returnCursor.close();
        }
        //掉用消息
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // This is the return from the all-files access settings screen. resultCode is not checked;
        // only the tree grant decides whether to ask for the grant or start the search.
        if(requestCode==REQUEST_CODE&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            //是否已经获得赋权
            if (!fileUriUtils.isGrant(this)){
                fileUriUtils.startForRoot(this,REQUEST_CODE_FOR_DIR);
            }else{
                isSearchingData=true;
                doStoragePermissionS();
                getAllFiles(DocumentFile.fromTreeUri(this, Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata")));
            }
            return;
        }

        // resultData is null when the user backs out of the grant screen.
        // takePersistableUriPermission keeps the granted read and write access after a restart,
        // with the flags masked down to those two bits.
        if(requestCode==REQUEST_CODE_FOR_DIR) {
            //这里开始文件遍历
            //返回给用户授权的uri
            Uri treeUri = resultData != null ? resultData.getData() : null;
            if(treeUri!=null) {
                //保存授权
                getContentResolver().takePersistableUriPermission(treeUri, resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                isSearchingData=true;
                doStoragePermissionS();
                getAllFiles(DocumentFile.fromTreeUri(this, Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata")));
            }
            return;
        }

        // A cancelled pick leaves the RESULT_CANCELED set in initData. A successful pick returns
        // the path that uriToFileApiQ resolves from the chosen uri.
        if (requestCode == READ_REQUEST_CODE && resultCode == RESULT_OK) {
            if (resultData != null) {
                Uri uri = resultData.getData();
                String filePath = fileUriUtils.uriToFileApiQ(this, uri);
                Intent intent = new Intent();
                intent.putExtra("path", filePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 申请文件读写权限后的回调方法，申请成功
     */
    @RequestPermissionSuccess(requestCode = 60007)
    public void doStoragePermissionS() {
        //Android 11 判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and later, this only opens the picker; the tree walk is started
            // separately by getAllFiles, and no progress dialog is created.
            performFileSearch();
            return;
        }
        // The dialog stays up until showDetails dismisses it after message 1, and a touch outside
        // it does not close it.
        progressDialog=new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);// 创建实例
        progressDialog.setMessage(getString(R.string.ScanFileing));// 设置进度条的提示信息
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();// 显示进度条

        // Android 10 reads file paths from MediaStore; older versions walk the file system from
        // the storage root.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            new Thread() {
                public void run() {
                    super.run();
                    getDocumentData();
                }
            }.start();
        } else {
            new Thread() {
                public void run() {
                    super.run();
                    getFolderData();
                }
            }.start();
        }
    }

    /**
     * 申请文件读写权限后的回调方法，申请失败
     */
    @RequestPermissionFail(requestCode = 60007)
    public void doStoragePermissionF() {
        // On failure, it only shows a toast; the activity stays open with RESULT_CANCELED and no
        // scan is run.
        XlabelToastUtil.show(R.string.please_enable_read_and_write_storage_permissions);
    }

    /**
     * 获取sd卡中指定后缀名的数据
     */
    public void getFolderData() {
        // Walks the whole external storage root. The message is posted only while isSearchingData
        // is false, which holds on the pre-Android 11 path that calls this.
        String rootPath =Environment.getExternalStorageDirectory().toString();
        scanDirNoRecursion(rootPath);
        if(!isSearchingData) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 将搜索到的xls文件显示出来
     */
    private void showDetails() {
        // progressDialog stays null on Android 11 and later, because it is only created on the
        // older path.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvDoc.setLayoutManager(mLayoutManager);
        // The adapter gets xlsData itself, and each call builds a new adapter and listener over
        // the list as it stands.
        FolderDataRecycleAdapter adapter = new FolderDataRecycleAdapter(this, xlsData,false);
        rvDoc.setAdapter(adapter);
        adapter.setOnFileSelectedListener(new FolderDataRecycleAdapter.OnFileSelectedListener() {
            @Override
            public void onSelected(FileInfo fileInfo) {
                Intent intent = new Intent();
                intent.putExtra("path", fileInfo.getFilePath());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    //非递归算法
    public void scanDirNoRecursion(String destFileName) {
        LogUtil.e("t",destFileName);
        // The LinkedList is used as a FIFO queue: folders go on at the end and come off the front,
        // so the walk is breadth-first. For example, if the root holds folders A and B, then A's
        // subfolders are queued behind B, and B is scanned before them. A root that cannot be
        // listed, where listFiles returns null, ends the scan with nothing added.
        LinkedList<File> linkedList = new LinkedList<>();
        File file = new File(destFileName);
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        //先把文件夹下的文件和文件夹加载到list
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                linkedList.add(files[i]);
            } else {
                if (files[i].getName().endsWith(suffix)) {
                    FileInfo fileInfo = FileUtil.getFileInfoFromFile(files[i]);
                    xlsData.add(fileInfo);
                    LogUtil.e("t", fileInfo.getFileName());
                }
            }
        }
        //把第一个文件夹删除 取出list里的第一个，然后在把第一个删除掉。
        while (!linkedList.isEmpty()) {
            File filetmp = linkedList.removeFirst();
            if (filetmp.isDirectory()) {
                LogUtil.e("TAG", filetmp.getAbsolutePath());
                // An error in one folder is logged and only that folder is skipped; the walk goes
                // on with the rest of the queue.
                try {
                    File[] files2 = filetmp.listFiles();
                    if (files2 == null) {
                        continue;
                    }
                    for (int i = 0; i < files2.length; i++) {
                        if (files2[i].isDirectory()) {
                            linkedList.add(files2[i]);
                        } else {
                            if (files2[i].getName().endsWith(suffix)) {
                                FileInfo fileInfo = FileUtil.getFileInfoFromFile(files2[i]);
                                xlsData.add(fileInfo);
                                LogUtil.e("t", fileInfo.getFileName());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Android 11
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void performFileSearch() {
        // The picker offers any openable document of any type; the suffix is not applied here, and
        // the choice returns under READ_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, READ_REQUEST_CODE);
    }

}
