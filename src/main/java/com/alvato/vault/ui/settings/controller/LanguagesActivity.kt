/*
 * Lists the available locales below a first row that follows the system language. The saved choice
 * is marked with a check, and a tapped choice is saved to LocaleConfig before the app is asked to
 * recreate its activities. onCreate wires the toolbar, then attaches the adapter, then loads the
 * list. The adapter reads the languages field directly, so replacing the list goes together with
 * notifyDataSetChanged. Adapter positions run one ahead of list indexes because of the system row,
 * and selectLanguage undoes that shift before reading the list.
 */
package com.alvato.vault.ui.settings.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity2
import app.locale.LocaleItem
import app.locale.LocaleProvider
import app.prefs.LocaleConfig
import app.resources.DrawableIds
import app.resources.ResourceIds
import app.resources.StringIds
import app.ui.binding.RecyclerToolbarBinding3
import app.util.isOutOfBounds
import app.util.applyInsetMarginsOrPadding
import com.alvato.vault.app.GlobalApp
import com.safedk.android.utils.Logger

class LanguagesActivity : BaseActivity2() {
    companion object {
        fun start(context: Context) {
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, Intent(context, LanguagesActivity::class.java))
        }

        @JvmStatic
        fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }

    /**
     * Replaced as a whole in loadLanguages; while it is still empty, the adapter shows just the
     * system row.
     */
    private var languages: List<LocaleItem> = mutableListOf()
    private lateinit var binding: RecyclerToolbarBinding3
    private val adapter: LanguageAdapter by lazy { LanguageAdapter() }

    /**
     * Read once per activity instance and then cached, so the check marks show the language saved
     * when this screen first bound its rows, not a choice made later in the same instance.
     */
    private val currentLanguage: String by lazy {
        LocaleConfig.getLanguage()
    }

    private fun setupToolbar() {
        binding.toolbar.let { toolbar ->
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

    private fun loadLanguages() {
        languages = LocaleProvider.getAvailableLocales(this)
        adapter.notifyDataSetChanged()
        // The count leaves out the system row, so five locales give a title ending in (5) while
        // the list shows six rows.
        binding.toolbar.title = "${getString(StringIds.languages)} (${languages.size})"
    }

    private fun setupRecyclerView() {
        binding.frameContainer.applyInsetMarginsOrPadding(
            bottom = binding.recyclerView
        )
        binding.recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@LanguagesActivity)
            adapter = this@LanguagesActivity.adapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerToolbarBinding3.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupRecyclerView()
        loadLanguages()
    }

    private fun selectLanguage(position: Int) {
        // An empty language and locale text mark the follow-system choice, which is what
        // onBindViewHolder checks for on row 0.
        if (position == 0) {
            LocaleConfig.setLocaleText("")
            LocaleConfig.setLanguage("")
            GlobalApp.getInstance().recreateActivities()
            return
        } else {
            // Example: a tap on position 3 reads languages[2]; when isOutOfBounds reports the
            // index, the method returns without saving anything.
            val index = position - 1
            if (languages.isOutOfBounds(index)) return

            val item = languages[index]
            LocaleConfig.setLanguage(item.name)
            // Stored as language and country joined by a comma, so pt and BR give pt,BR; the
            // country part can be empty for a locale without one.
            LocaleConfig.setLocaleText("${item.locale.language},${item.locale.country}")
            GlobalApp.getInstance().recreateActivities()
        }
    }

    private inner class LanguageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // The first row stands for the system language, the rest for the listed locales
        override fun getItemCount(): Int = languages.size + 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(DrawableIds.item_language, parent, false)
            return LanguageViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder !is LanguageViewHolder) return
            if (position == 0) {
                holder.titleView.setText(StringIds.followSystem)
                holder.checkView.visibility = if (currentLanguage.isEmpty()) View.VISIBLE else View.GONE
            } else {
                val item = languages[position - 1]
                (holder as LanguageViewHolder).bind(item)
            }
        }
    }

    private inner class LanguageViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val titleView: TextView
        val checkView: ImageView

        init {
            // Every row is set to full width and content height, replacing whatever layout params
            // inflation gave it.
            itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT,
            )
            titleView = itemView.findViewById(ResourceIds.tv_language_name)
            checkView = itemView.findViewById(ResourceIds.iv_check)
            itemView.setOnClickListener(this)
        }

        fun bind(item: LocaleItem) {
            titleView.text = item.getDisplayLabel()
            checkView.visibility = if (currentLanguage == item.name) View.VISIBLE else View.GONE
        }

        override fun onClick(v: View) {
            // bindingAdapterPosition is this row's current position in the adapter, so row 0 means
            // the system choice.
            selectLanguage(bindingAdapterPosition)
        }
    }
}
