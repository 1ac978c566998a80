/*
 * Abstract logger that filters calls by an on/off switch and a level threshold before handing them
 * to the subclass's emit.
 */
package app.logging;

public abstract class Logger2 {
  public volatile int level = LogLevel.DEFAULT;

  public volatile boolean enabled = true;

  public LogSink sink = LogSink.DEFAULT;

  public void setLevel(int newLevel) {
    this.level = newLevel;
  }

  public void log(int level, Thread thread, long timestamp, String tag, String message, Throwable error) {
    // The field this.level is the logger's threshold and the parameter level is the message's;
    // both go to the level check.
    if (isEnabled() && LevelFilter.Checker.isLoggable(this.level, level)) {
      emit(level, thread, timestamp, tag, message, error);
    }
  }

  public abstract void emit(int level, Thread thread, long timestamp, String tag, String message, Throwable error);

  public void setSink(LogSink sink2) {
    this.sink = sink2;
  }

  public void setEnabled(boolean enabled2) {
    this.enabled = enabled2;
  }

  public Logger2() {
    this(LogLevel.DEFAULT, true, LogSink.DEFAULT);
  }

  public Logger2(int level2, boolean enabled2, LogSink sink2) {
    // These setters are called during construction, so a subclass override runs before that
    // subclass's own fields are set.
    setLevel(level2);
    setEnabled(enabled2);
    setSink(sink2);
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public LogSink getSink() {
    return this.sink;
  }
}
