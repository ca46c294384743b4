// Stand-in for the host's settings framework: raised when a setting holds a value of another type.
package com.mathworks.services.settings;

public class SettingTypeException extends SettingException {
    public SettingTypeException(String message) {
        super(message);
    }
}
