package com.dalrevex.sdk_fho5000.operation;

/**
 * Description:
 * 删除文件
 */
public class DeleteFileOperation extends BaseOperation {
}
