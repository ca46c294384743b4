/*
 * Stand-in for the host's toolstrip robot (the host is not part of this project): finds a
 * toolstrip control by its path, e.g. {"home", "environment", "home_toolset:add_ons"}.
 */
package com.mathworks.toolstrip.accessories;

import com.mathworks.toolstrip.Toolstrip;

import javax.swing.JComponent;

public class TSRobot {

    private final Toolstrip fToolstrip;

    public TSRobot(Toolstrip toolstrip) {
        fToolstrip = toolstrip;
    }

    /** The control named by the last element of the path; its component is null when there is none. */
    public Control get(String... path) {
        JComponent component = path.length == 0 ? null : fToolstrip.getButton(path[path.length - 1]);
        return new Control(component);
    }

    /** A control found by the robot. */
    public static final class Control {
        private final JComponent fComponent;

        Control(JComponent component) {
            fComponent = component;
        }

        public JComponent getComponent() {
            return fComponent;
        }
    }
}
