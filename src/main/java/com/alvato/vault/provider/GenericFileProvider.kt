package com.alvato.vault.provider

import androidx.core.content.FileProvider

/// 项目内部的文件资源提供者
class GenericFileProvider : FileProvider() {

}
