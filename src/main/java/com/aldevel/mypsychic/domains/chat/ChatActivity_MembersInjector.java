/*
 * Fills a chat activity's presenter and authentication service fields from Dagger providers,
 * either both at once through injectMembers or one at a time through the static helpers.
 */
package com.aldevel.mypsychic.domains.chat;

import com.aldevel.mypsychic.services.authentication.AuthenticationService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
  private final Provider<ChatPresenter> presenterProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  public ChatActivity_MembersInjector(
      Provider<ChatPresenter> presenterProvider, Provider<AuthenticationService> authenticationServiceProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, during injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert authenticationServiceProvider != null;
    this.authenticationServiceProvider = authenticationServiceProvider;
  }

  public static MembersInjector<ChatActivity> create(
      Provider<ChatPresenter> presenterProvider, Provider<AuthenticationService> authenticationServiceProvider) {
    return new ChatActivity_MembersInjector(presenterProvider, authenticationServiceProvider);
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    // Rejects a null target up front. Each call then asks both providers again, so whether the
    // same objects are reused depends on how the providers are scoped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.authenticationService = authenticationServiceProvider.get();
  }

  /**
   * Unlike injectMembers, the static helpers do not check the instance for null.
   */
  public static void injectPresenter(ChatActivity instance, Provider<ChatPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }

  public static void injectAuthenticationService(
      ChatActivity instance, Provider<AuthenticationService> authenticationServiceProvider) {
    instance.authenticationService = authenticationServiceProvider.get();
  }
}
