/*
 * Binds Language entries to rows showing the name, the native name and a checked or unchecked icon
 * taken from each entry's checked flag. A tap marks only the tapped code as checked across the
 * whole list and redraws every row. After that, sharing mode passes the code to the listener and
 * saves nothing. In map mode the code goes to SettingsModule.setLanguage, and only when that
 * reports success is it written as the map language code into the stored SharingConfiguration.
 */
package com.elnevia.sharingsettings.language;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnevia.sharingsettings.R;
import com.elnevia.sharingsettings.SettingsModule;
import com.elnevia.sharingsettings.SettingsPrefManager;
import com.elnevia.sharingsettings.interfaces.SetLanguageCallback;
import com.elnevia.sharingsettings.model.Language;
import com.elnevia.sharingsettings.model.SharingConfiguration;

import java.util.ArrayList;

class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    @NonNull
    private final ArrayList<Language> mMapLanguages;
    @NonNull
    private final OnSharingLanguageSelected mOnSharingLanguageSelected;
    @NonNull
    private final SettingsPrefManager prefManager;

    private final boolean isSharingLanguage;


    LanguageAdapter(@NonNull ArrayList<Language> languages,
                    boolean isSharingLanguage,
                    @NonNull OnSharingLanguageSelected onSharingLanguageSelected,
                    @NonNull SettingsPrefManager prefManager) {

        mOnSharingLanguageSelected = onSharingLanguageSelected;
        this.prefManager = prefManager;
        // Copies the list, but the Language objects themselves are shared, so checked flags
        // changed here also change the caller's objects.
        this.mMapLanguages = new ArrayList<>(languages);
        this.isSharingLanguage = isSharingLanguage;
        notifyDataSetChanged();
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_language, viewGroup, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        holder.bindData(mMapLanguages.get(position));
    }

    @Override
    public int getItemCount() {
        return mMapLanguages == null ? 0 : mMapLanguages.size();
    }

    /**
     * Implemented by LanguageActivity; receives the tapped code in sharing mode only.
     */
    interface OnSharingLanguageSelected {
        void onLanguageSelected(String languageCode);
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView mLanguageNative;
        private final TextView mLanguage;
        private final ImageView mChecked;
        /**
         * Entry bound to this holder, replaced on every rebind when the view is recycled, so
         * onClick always reads the code of the row being shown.
         */
        private Language mLanguageSelected;

        LanguageViewHolder(View itemView) {
            super(itemView);
            mLanguageNative = itemView.findViewById(R.id.item_language_native);
            mLanguage = itemView.findViewById(R.id.item_language);
            mChecked = itemView.findViewById(R.id.item_checked);

            itemView.setOnClickListener(this);
        }

        void bindData(Language language) {
            mLanguageSelected = language;

            mLanguage.setText(language.getLanguage());
            mLanguageNative.setText(language.getLanguageNative());
            if (language.isChecked())
                mChecked.setImageResource(R.drawable.ic_checked);
            else mChecked.setImageResource(R.drawable.ic_unchecked);
        }

        /**
         * Clears every other mark so at most one row shows as checked; for example with en, de and
         * fr, tapping de leaves en false, de true and fr false, then notifyDataSetChanged rebinds
         * all rows to update their icons.
         */
        private void changeCheckedLanguage(String code) {
            for (Language language : mMapLanguages) {
                language.setChecked(language.getCode().equals(code));
            }
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            final String languageCode = mLanguageSelected.getCode();

            changeCheckedLanguage(languageCode);
            // Sharing mode only reports the code; LanguageActivity persists it when Done is
            // pressed.
            if (isSharingLanguage) {
                if (mOnSharingLanguageSelected != null) {
                    mOnSharingLanguageSelected.onLanguageSelected(languageCode);
                }
            } else {
                // The check marks are already updated before this call, whatever its outcome; the
                // map language code is persisted only in onSuccess, reading and saving back the
                // whole configuration so the sharing settings are kept.
                SettingsModule.getInstance().setLanguage(languageCode,
                        new SetLanguageCallback() {
                            @Override
                            public void onSuccess() {
                                SharingConfiguration sharingConfiguration = prefManager.getW3wSharing();
                                sharingConfiguration.setMapLanguageCode(languageCode);

                                prefManager.saveSharingConfiguration(sharingConfiguration);
                            }
                        });
            }
        }
    }
}
