/*
 * Holds the immutable state for picking several detected local runtimes and naming each one as a
 * new agent, and every operation returns a new copy. detect builds one profile per runtime, and
 * toggle and editName change the selection and the names. Name validation and name refresh each
 * run as a begin/finish pair. The begin call returns a request stamped with the profile's
 * generation and revision and with a serial from one shared counter, and the finish call applies a
 * result only while the profile still matches that stamp. submissionError runs the checks across
 * the whole selection, and createItems builds output only when that check passes.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentNameValidation
import com.elroren.domain.device.LocalAgentCreateItem

/** 多选本地接入状态；异步校验和刷新的结果按 generation 与请求序号丢弃过期结果。 */
data class NewAgentLocalRuntimeProfileState(
    val profiles: Map<String, NewAgentLocalRuntimeProfile> = emptyMap(),
    val selectedRuntimeIds: Set<String> = emptySet(),
    private val nextGeneration: Long = 1L,
    private val nextRequestSerial: Long = 1L,
) {
    /**
     * Emits one input for every profile, selected or not. The trimmed name and the stamps are
     * exactly what beginValidation compares against, so inputs built before a later edit are
     * refused there.
     */
    fun validationInputs(): List<LocalRuntimeNameValidationInput> = profiles.map { (runtimeId, profile) ->
        LocalRuntimeNameValidationInput(
            runtimeId = runtimeId,
            generation = profile.generation,
            revision = profile.revision,
            trimmedName = profile.name.trim(),
        )
    }

    fun profile(runtimeId: String): NewAgentLocalRuntimeProfile? = profiles[runtimeId]

    /**
     * Profiles already present are reused as they are, so typed names and validation results
     * survive a re-detection. Only new ids get a generated name, and they start as Valid without
     * any check.
     */
    fun detect(
        runtimes: List<LocalRuntimeOption>,
        initialName: (LocalRuntimeOption) -> String = { runtime -> generateLocalAgentFallbackName() },
    ): NewAgentLocalRuntimeProfileState {
        // Each new profile takes the next number. For example, with nextGeneration 5 and two new
        // runtimes, they get 5 and 6, and 7 is stored.
        var generation = nextGeneration
        // distinctBy keeps the first option for a repeated id, so associate never overwrites an
        // entry. Ids no longer reported are dropped here.
        val nextProfiles = runtimes.distinctBy(LocalRuntimeOption::id).associate { option ->
            option.id to (
                profiles[option.id]
                    ?: NewAgentLocalRuntimeProfile(
                        name = initialName(option),
                        generation = generation++,
                        validationStatus = LocalRuntimeNameValidationStatus.Valid,
                        validation = AgentNameValidation(valid = true),
                    )
            )
        }
        // Newly seen ids are selected automatically. Known ids keep their previous selection, and
        // vanished ids leave the selection through intersect.
        val missingSelection = nextProfiles.keys - profiles.keys
        return copy(
            profiles = nextProfiles,
            selectedRuntimeIds = selectedRuntimeIds.intersect(nextProfiles.keys) + missingSelection,
            nextGeneration = generation,
        )
    }

    fun toggle(runtimeId: String): NewAgentLocalRuntimeProfileState {
        // Unknown ids are ignored, so the selection stays a subset of profiles.
        if (runtimeId !in profiles) return this
        return copy(
            selectedRuntimeIds = if (runtimeId in selectedRuntimeIds) {
                selectedRuntimeIds - runtimeId
            } else {
                selectedRuntimeIds + runtimeId
            },
        )
    }

    fun editName(runtimeId: String, name: String): NewAgentLocalRuntimeProfileState {
        val current = profiles[runtimeId] ?: return this
        // Bumping revision and clearing validationRequestSerial makes any validation or refresh
        // still in flight stale. Unvalidated keeps submission waiting until a new check finishes.
        return copy(
            profiles = profiles + (runtimeId to current.copy(
                name = name,
                revision = current.revision + 1L,
                validationStatus = LocalRuntimeNameValidationStatus.Unvalidated,
                validation = null,
                validationRequestSerial = null,
            )),
        )
    }

    fun beginValidation(input: LocalRuntimeNameValidationInput): LocalRuntimeNameValidationStart {
        val current = profiles[input.runtimeId]
        // A check starts only for a non-blank name that still matches the input's stamps. Valid
        // and Validating profiles are skipped, so at most one request per profile is pending and
        // an unchanged valid name is not checked again.
        val canStart = current != null &&
            current.generation == input.generation &&
            current.revision == input.revision &&
            current.name.trim() == input.trimmedName &&
            input.trimmedName.isNotBlank() &&
            (current.validationStatus == LocalRuntimeNameValidationStatus.Unvalidated || current.validationStatus == LocalRuntimeNameValidationStatus.Invalid)
        if (!canStart) return LocalRuntimeNameValidationStart(this, null)
        val request = LocalRuntimeNameValidationRequest(
            runtimeId = input.runtimeId,
            generation = input.generation,
            revision = input.revision,
            trimmedName = input.trimmedName,
            serial = nextRequestSerial,
        )
        // The !! holds because canStart required current to be non-null.
        return LocalRuntimeNameValidationStart(
            copy(
                profiles = profiles + (input.runtimeId to current!!.copy(
                    validationStatus = LocalRuntimeNameValidationStatus.Validating,
                    validation = null,
                    validationRequestSerial = request.serial,
                )),
                nextRequestSerial = nextRequestSerial + 1L,
            ),
            request,
        )
    }

    fun finishValidation(
        request: LocalRuntimeNameValidationRequest,
        validation: AgentNameValidation?,
    ): NewAgentLocalRuntimeProfileState {
        val current = profiles[request.runtimeId] ?: return this
        // The recorded serial must also match, so a result from an older request for the same name
        // and revision is dropped.
        val stillCurrent = current.generation == request.generation &&
            current.revision == request.revision &&
            current.name.trim() == request.trimmedName &&
            current.validationRequestSerial == request.serial
        if (!stillCurrent) return this
        // A null result counts as valid.
        val resolved = validation ?: AgentNameValidation(valid = true)
        return copy(
            profiles = profiles + (request.runtimeId to current.copy(
                validationStatus = if (resolved.valid) {
                    LocalRuntimeNameValidationStatus.Valid
                } else {
                    LocalRuntimeNameValidationStatus.Invalid
                },
                validation = resolved,
                validationRequestSerial = null,
            )),
        )
    }

    fun beginRefresh(runtime: LocalRuntimeOption): LocalRuntimeNameRefreshStart {
        val current = profiles[runtime.id]
        // A second call while a refresh is running yields no request. Unlike validation, the name
        // and status are not checked.
        if (current == null || current.refreshing) return LocalRuntimeNameRefreshStart(this, null)
        val request = LocalRuntimeNameRefreshRequest(
            runtimeId = runtime.id,
            framework = runtime.framework,
            generation = current.generation,
            revision = current.revision,
            serial = nextRequestSerial,
        )
        return LocalRuntimeNameRefreshStart(
            copy(
                profiles = profiles + (runtime.id to current.copy(
                    refreshing = true,
                    refreshRequestSerial = request.serial,
                )),
                nextRequestSerial = nextRequestSerial + 1L,
            ),
            request,
        )
    }

    fun finishRefresh(
        request: LocalRuntimeNameRefreshRequest,
        generatedName: String?,
    ): NewAgentLocalRuntimeProfileState {
        val current = profiles[request.runtimeId] ?: return this
        // Generation and serial decide whether the result applies at all. Revision only decides
        // whether the name is replaced.
        if (current.generation != request.generation) return this
        if (current.refreshRequestSerial != request.serial) return this
        // For example, a null result becomes empty, and "  Foo  " becomes "Foo". Names longer than
        // 40 characters are cut to 40.
        val name = generatedName?.trim()?.take(40).orEmpty()
        // If the user edited the name after beginRefresh, the revisions differ and the typed name
        // is kept. The refreshing flag is cleared either way.
        val shouldReplace = current.revision == request.revision && name.isNotBlank()
        val next = if (shouldReplace) {
            current.copy(
                name = name,
                revision = current.revision + 1L,
                validationStatus = LocalRuntimeNameValidationStatus.Unvalidated,
                validation = null,
                validationRequestSerial = null,
                refreshing = false,
                refreshRequestSerial = null,
            )
        } else {
            current.copy(refreshing = false, refreshRequestSerial = null)
        }
        return copy(profiles = profiles + (request.runtimeId to next))
    }

    /**
     * Checks run in a fixed order and the first failure wins: nothing selected, stale selection,
     * blank name, duplicate names, refresh pending, validation pending, then invalid name.
     */
    fun submissionError(runtimes: List<LocalRuntimeOption>): String? {
        if (selectedRuntimeIds.isEmpty()) return "请选择要接入的 Agent"
        val runtimeIds = runtimes.map(LocalRuntimeOption::id).toSet()
        // A selected id counts as stale when the given runtime list no longer reports it.
        val stale = selectedRuntimeIds.any { id -> id !in runtimeIds || id !in profiles }
        if (stale) return "请先完成本地 Agent 检测"

        // getValue cannot miss here, because the stale check confirmed every selected id is in
        // profiles.
        val selected = selectedRuntimeIds.map { id -> profiles.getValue(id) }
        if (selected.any { profile -> profile.name.trim().isBlank() }) return "请输入 Agent 名称"
        val names = selected.map { profile -> profile.name.trim() }
        // Names are compared trimmed but case-sensitive, so "A" and "A " clash while "A" and "a"
        // do not.
        if (names.distinct().size != names.size) return "Agent 名称不能重复"
        if (selected.any(NewAgentLocalRuntimeProfile::refreshing)) return "名称刷新中，请稍候"
        val needsValidation = selected.any { profile ->
            profile.validationStatus == LocalRuntimeNameValidationStatus.Unvalidated ||
                profile.validationStatus == LocalRuntimeNameValidationStatus.Validating
        }
        if (needsValidation) return "名称校验中，请稍候"
        // Returns the reason of the first Invalid profile, or the generic message when that
        // profile has no reason. It returns null when none are Invalid.
        return selected.firstOrNull { profile -> profile.validationStatus == LocalRuntimeNameValidationStatus.Invalid }
            ?.validation
            ?.reason
            ?: selected.firstOrNull { profile -> profile.validationStatus == LocalRuntimeNameValidationStatus.Invalid }?.let { "名称不可用" }
    }

    /**
     * Gives a per-field message and, unlike submissionError, stays silent while a validation or
     * refresh is pending.
     */
    fun nameError(runtimeId: String): String? {
        val profile = profiles[runtimeId] ?: return null
        val name = profile.name.trim()
        if (name.isBlank()) return "请输入 Agent 名称"
        // Duplicates are reported only for a selected profile, and only against other selected
        // profiles.
        if (runtimeId in selectedRuntimeIds && selectedRuntimeIds.any { other ->
                other != runtimeId && profiles[other]?.name?.trim() == name
            }
        ) {
            return "Agent 名称不能重复"
        }
        if (profile.validationStatus == LocalRuntimeNameValidationStatus.Invalid) {
            return profile.validation?.reason ?: "名称不可用"
        }
        return null
    }

    fun canSubmit(runtimes: List<LocalRuntimeOption>): Boolean = submissionError(runtimes) == null

    fun createItems(runtimes: List<LocalRuntimeOption>): List<LocalAgentCreateItem>? {
        if (!canSubmit(runtimes)) return null
        // Items follow the order of runtimes, not the order of the selection set.
        return runtimes.filter { option -> option.id in selectedRuntimeIds }.map { option ->
            LocalAgentCreateItem(
                option.framework,
                profiles.getValue(option.id).name.trim(),
                null,
            )
        }
    }
}
