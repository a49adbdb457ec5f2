// Stand-in for React Native's headless JS task config: nothing of it is read here.
package com.facebook.react.jstasks;

public class HeadlessJsTaskConfig {
}
