package com.brimevo.data.model

/** What a WebApp opens: a web site, local HTML, a single image or video, a gallery, or a built front-end project. */
enum class AppType { WEB, HTML, IMAGE, VIDEO, GALLERY, FRONTEND }
