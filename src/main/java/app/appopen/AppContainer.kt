package app.appopen

import dm.FavoriteRepository
import dm.NotificationController
import net.zentetor.zentetor.modules.ModuleRegistry
import net.zentetor.zentetor.modules.PlayerManager
import net.zentetor.zentetor.modules.TimerManager

/**
 * Each getter reads the module from ModuleRegistry.getInstance() on every call; nothing is cached
 * here.
 */
fun getFavoritesModule2(): FavoriteRepository = (ModuleRegistry.getInstance()).favoritesModule
fun getServiceNotificationModule2(): NotificationController = (ModuleRegistry.getInstance()).serviceNotificationModule
fun getSoundModule2(): PlayerManager = (ModuleRegistry.getInstance()).soundModule
fun getTimerModule2(): TimerManager = (ModuleRegistry.getInstance()).timerModule
