// implemented by dialogs that are closed through WinService.
interface WinClose
{
    /**
     * Called by WinService when the window is closing.
     */
    public void quit();
}
