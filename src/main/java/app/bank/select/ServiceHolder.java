/*
 * Holds one AepsApiService, fixed at construction, which AepsViewModel exposes as its repository.
 */
package app.bank.select;

import androidx.annotation.NonNull;

import app.api.AepsApiService;

public final class ServiceHolder {
    @NonNull
    public final AepsApiService service;
    public ServiceHolder(@NonNull AepsApiService aepsApiService) {
        this.service = aepsApiService;
    }
}
