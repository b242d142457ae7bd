package app.welcome;

/**
 * 欢迎页
 */
public interface WelcomeContract {

}
