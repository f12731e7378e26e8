package com.elroren.domain.transfer

/** 传输任务方向 */
enum class FileTransferType { Upload, Download }
