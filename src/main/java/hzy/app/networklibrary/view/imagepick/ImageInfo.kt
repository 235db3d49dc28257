package hzy.app.networklibrary.view.imagepick

import java.io.Serializable

/** One picture to preview: its thumbnail and full-size addresses. */
class ImageInfo : Serializable {
    var thumbnailUrl: String? = null
    var bigImageUrl: String? = null
}
