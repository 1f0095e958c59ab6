package app.listener;

/** Hands the id of the tapped button of a menu sheet (HomeMenuDialog, SideMenuDialog) to its host. */
public interface DialogItemClickListener {
    void onItemClick(int id);
}
