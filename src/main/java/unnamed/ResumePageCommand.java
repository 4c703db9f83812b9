/*
 * Reopens the current page for a partner. It reads the page before closing any message panel,
 * sends a toggle on for the partner's id, selects the same page again, and shows a notice that
 * names the partner.
 */
package unnamed;

import BelmeTec.MainCanvas;

final class ResumePageCommand implements Listener {
    private final Friend partner;

    ResumePageCommand(Friend partner) {
        this.partner = partner;
    }

    public final void onEvent() {
        Page page = PageNavigator.getInstance().pageAt(PageNavigator.getInstance().pageIndex);
        if(MessagePanel.instance != null) {
            MessagePanel.getInstance();
            MessagePanel.close();
        }

        NetworkSender.getInstance().sendToggle(this.partner.id, true);
        PageNavigator.getInstance().selectPage(page.id, page.title);


		StringBuffer buffer = new StringBuffer(String.valueOf(StringTable.noticePrefix)).append(StringTable.noticeInfix).append(this.partner.name);
		char[] chars = new char[0 + 1];
		chars[0] = (char)(chars[0] ^ 0x29af);

		MainCanvas.showMessage(buffer.append(StringDecoder.decode(chars, 1474 << 16 | 0x7add)).toString());
	}
}
