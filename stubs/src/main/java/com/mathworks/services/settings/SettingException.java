// Stand-in for the host's settings framework: the checked exception its settings raise.
package com.mathworks.services.settings;

public class SettingException extends Exception {
    public SettingException(String message) {
        super(message);
    }

    public SettingException(String message, Throwable cause) {
        super(message, cause);
    }
}
