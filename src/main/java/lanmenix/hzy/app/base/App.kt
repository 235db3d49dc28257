package lanmenix.hzy.app.base

/**
 * 应用
 */
class App : hzy.app.networklibrary.base.App()
