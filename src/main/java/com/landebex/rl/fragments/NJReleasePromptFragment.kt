/*
 * Dialog that shows a release data model as a formatted date and a bulleted description, and lets
 * the user download or dismiss. newInstance places the model in the arguments. onAttach then reads
 * it back into dataModel and takes the host as its listener, and it runs before onCreateView, so
 * the model is ready when the views are filled. Button actions reach download and dismissPrompt
 * through the handler bound to the layout.
 */
package com.landebex.rl.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.landebex.rl.BR
import com.landebex.rl.OnFragmentInteractionListener
import com.landebex.rl.R
import com.landebex.rl.databinding.NJReleaseEventHandler
import com.landebex.rl.databinding.NjReleaseDataModel
import com.landebex.rl.databinding.NjReleasePromptBinding
import com.landebex.rl.misc.NJReleaseManager

class NJReleasePromptFragment : DialogFragment(), ReleasePromptListener {

    companion object {
        val TAG: String = NJReleasePromptFragment::class.java.name

        /**
         * Key under which newInstance stores the parcelable and onAttach reads it back.
         */
        private const val DATA = "nj_release_data"

        @JvmStatic
        fun newInstance(dataModel: NjReleaseDataModel): NJReleasePromptFragment {
            val dialog = NJReleasePromptFragment()
            val bundle = Bundle()
            bundle.putParcelable(DATA, dataModel)
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var binding: NjReleasePromptBinding
    private var listener: OnFragmentInteractionListener? = null
    var dataModel: NjReleaseDataModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.nj_release_prompt, container, false)
        // Gives the layout's handler variable an event handler built around this fragment, which
        // serves as the prompt listener.
        binding.setVariable(BR.handler, NJReleaseEventHandler(this))
        dataModel?.run {
            // When dataModel is null, neither text is set and both views keep their layout
            // defaults.
            binding.date.text = getString(R.string.dialog_nj_release_prompt_date).format(date)
            // Each entry becomes a bullet followed by two spaces, one entry per line; for example,
            // ["A", "B"] gives two bulleted lines, "A" then "B".
            binding.description.text = this.description.joinToString(separator = "\n") { "\u2022  $it" }
        }

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // A host that does not implement the interface fails as soon as the dialog is
            // attached.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        // If the argument is missing, dataModel keeps whatever value it already had, such as one
        // set directly through the public property.
        arguments?.run {
            (getParcelable<NjReleaseDataModel>(DATA))?.let {
                dataModel = it
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun download() {
        // With no listener, permission counts as denied. Without an activity, nothing happens, not
        // even the dismiss.
        val permitted = listener?.storagePermissionCheck() ?: false
        activity?.run {
            if (permitted) {
                NJReleaseManager.download(this)
            }
            dismissPrompt()
        }
    }

    override fun dismissPrompt() {
        // Allowing state loss lets the dismiss go through even after the host's state has been
        // saved.
        dismissAllowingStateLoss()
    }

}
