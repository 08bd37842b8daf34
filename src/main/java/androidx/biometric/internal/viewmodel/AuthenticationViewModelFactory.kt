/*
 * Builds AuthenticationViewModel for a ViewModelProvider and hands it the shared instances from
 * PromptConfigRepository.getInstance() and AuthenticationStateRepository.getInstance(). Any
 * requested class that AuthenticationViewModel can't be assigned to is rejected with
 * IllegalArgumentException.
 */
package androidx.biometric.internal.viewmodel

import androidx.biometric.internal.data.AuthenticationStateRepository
import androidx.biometric.internal.data.PromptConfigRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 认证视图模型工厂类
 *
 * 该类实现了ViewModelProvider.Factory接口，用于创建AuthenticationViewModel实例。
 * 通过工厂模式，可以确保AuthenticationViewModel在创建时能够获得正确的依赖项，
 * 并且能够被ViewModelProvider正确管理和重用。
 */
internal class AuthenticationViewModelFactory : ViewModelProvider.Factory {
    /**
     * 创建ViewModel实例的方法
     *
     * @param modelClass 要创建的ViewModel类
     * @return 创建的ViewModel实例
     * @throws IllegalArgumentException 如果AuthenticationViewModel不能赋值给modelClass
     */
    public override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts AuthenticationViewModel itself or any of its supertypes, such
        // as ViewModel, so the unchecked cast to T holds in each accepted case.
        if (modelClass.isAssignableFrom(AuthenticationViewModel::class.java)) {
            return AuthenticationViewModel(
                PromptConfigRepository.getInstance(), AuthenticationStateRepository.getInstance()
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
