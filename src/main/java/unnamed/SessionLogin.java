/*
 * Adds the name and password from the login screen to a list of name/password pairs saved as one
 * string under UiTexts.textKeys[0]. It reads the stored string and splits it into entries on
 * separators[1], then splits each entry into a name and a value on separators[0]. It stops with a
 * message if the name is already stored. Otherwise it rebuilds the string from the old pairs plus
 * the new one, saves it and shows a decoded confirmation.
 */
package unnamed;

import BelmeTec.MainCanvas;

final class SessionLogin implements Listener {
	
	/**
	 * Null until a non-empty stored list has been read, then given one slot per stored entry.
	 */
	private StringPair[] pairs = null;
	
	private final String saveKey = UiTexts.textKeys[0];
	
	public final void onEvent() {
		
	        String name = LoginScreen.getInstance().nameField.getText();
	        String pass = LoginScreen.getInstance().passwordField.getText();
	        
	        // Both fields must hold text. If either is empty, a message is shown and nothing is
	        // read or saved.
	        if (name.equals("") || pass.equals("")) {
	        	
                        char[] emptyChars = new char[11 + 1];
                        emptyChars[11] ^= 0x7ac4;
                        MainCanvas.showMessage(
                                StringDecoder.decode(emptyChars, 25018 << 16 | 0x3abd));
	        	
	        	return;

	        }
	        
	        // Load the saved pairs; stop if the name is already stored
                String storedList = MathUtil.readRecord(saveKey);
	        if (storedList != null && storedList.length() > 0) {
	        	
                    char[] listSeparator = new char[0 + 1];
                    listSeparator[0] ^= 0x22ad;
                    String[] accounts = NameEntryForm.split(storedList,
                                    UiTexts.separators[1]);

	        	// For a stored list with two entries, pairs gets two slots, and each takes its
	        	// entry's first part as key and second part as value.
	        	pairs = new StringPair[accounts.length];

	        	for (int i = 0; i < pairs.length; i++) {
                            char[] pairSeparator = new char[0 + 1];
                            pairSeparator[0] ^= 0x40cb;
                            String[] parts = NameEntryForm.split(
                                    accounts[i], UiTexts.separators[0]);
                            
                            // The comparison is exact and case-sensitive. A match returns before
                            // anything is saved, so the stored list is left unchanged.
                            if (name.equals(parts[0])) {
                            	char[] duplicateChars = new char[4 + 1];
                            	duplicateChars[4] ^= 0x7bd3;
                            	MainCanvas.showMessage(
                                            StringDecoder.decode(duplicateChars, 18453 << 16 | 0xa6));

                            	return;
                            }

                            // Each entry must split into at least two parts, because parts[1] is
                            // read without a length check.
                            pairs[i] = new StringPair(parts[0], parts[1]);

                    }
	        	
	        }
                
	        // Create a string based on a separator, and from pairs, if present
	        String list = "";
                
	        // Each saved pair is written back with a trailing entry separator, so the new pair can
	        // follow directly after the last one.
	        if (pairs != null && pairs.length > 0) {
                    
                    // Append each saved pair with its separators
                    for (int i = 0; i < pairs.length; i++) {
                        
                        char[] valueSeparator = new char[0 + 1];
                        valueSeparator[0] ^= 0x14fe;
                        char[] entrySeparator = new char[0 + 1];
                        entrySeparator[0] ^= 0x65d0;
                        list = list + pairs[i].key +
                                UiTexts.separators[0] +
                                pairs[i].value
                                + UiTexts.separators[1];
                    }

	        }

	        char[] loginSeparator = new char[0 + 1];
	        loginSeparator[0] ^= 0x1d88;
	        // The new pair goes last, with no trailing separator. For one saved pair a and a new
	        // pair b, the result is a.key, separators[0], a.value, separators[1], b's name,
	        // separators[0], b's password.
	        list = list + name +
                        UiTexts.separators[0] + pass;

	        // Save the updated list
	        MathUtil.saveString(saveKey, list);
		
	        char[] savedChars = new char[3 + 1];
	        savedChars[3] ^= 0x441b;
	        MainCanvas.showMessage(
                        StringDecoder.decode(savedChars, 24488 << 16 | 0x7bad));
		
	}
	
}
