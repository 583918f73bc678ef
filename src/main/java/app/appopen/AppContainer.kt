/*
 * Exposes four modules of the ModuleRegistry singleton through custom getters, so every read calls
 * ModuleRegistry.getInstance() again and returns whatever instance the registry holds at that
 * moment; nothing is cached here.
 */
package app.appopen

import dm.FavoriteRepository
import dm.NotificationController
import net.zentetor.zentetor.modules.ModuleRegistry
import net.zentetor.zentetor.modules.PlayerManager
import net.zentetor.zentetor.modules.TimerManager

object AppContainer {
    val favoritesModule: FavoriteRepository get() = (ModuleRegistry.getInstance()).mixManager
    val serviceNotificationModule: NotificationController get() = (ModuleRegistry.getInstance()).notificationController
    val soundModule: PlayerManager get() = (ModuleRegistry.getInstance()).player
    val timerModule: TimerManager get() = (ModuleRegistry.getInstance()).timer
}
