// Stands in for the OSS file store's upload callback of the maker's OSS helper (the store can't be had here).
package hzy.app.osslibrary

interface OSSUploadProgressCallback {
    fun onSuccess(fileName: String, filePath: String)

    fun onFail()

    fun onUploading(current: Int, currentSize: String, totalSize: String)
}
