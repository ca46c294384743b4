/*
 * Stand-in for the host's set of contributed desktop tools, handed to listeners once loaded.
 */
package com.mathworks.mde.desk;

public class ContributedTools {
}
