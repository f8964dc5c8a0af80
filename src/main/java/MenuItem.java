/**
 * Holds nothing: addItem makes one per entry, and the constructor ignores the screen it is given.
 */
final class MenuItem {
    MenuItem(MenuScreen menuscreen) {
    }
}
