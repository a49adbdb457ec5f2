// Stand-in for React Native's UI event: only what this project calls.
package com.facebook.react.uimanager.events;

public abstract class Event {
}
