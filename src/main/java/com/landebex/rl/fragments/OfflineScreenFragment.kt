/*
 * Offline screen whose reload button asks the host to reload its web view. The host is captured as
 * the listener in onAttach, which runs before onCreateView. This lets the button handler and the
 * text setup reach it, and onDetach clears it afterwards.
 */
package com.landebex.rl.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.landebex.rl.OnFragmentInteractionListener
import com.landebex.rl.R
import com.landebex.rl.databinding.FragmentOfflineScreenBinding

class OfflineScreenFragment : Fragment() {

    companion object {
        val TAG: String = OfflineScreenFragment::class.java.name
    }

    private var listener: OnFragmentInteractionListener? = null

    private lateinit var binding: FragmentOfflineScreenBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_offline_screen, container, false)
        binding.reloadButton.setOnClickListener {
            // After detach the listener is null, so a click does nothing.
            listener?.reloadWebView()
        }

        // This relies on the listener set in onAttach, since the texts come through the host.
        populateUIContent()

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // A host that does not implement the interface fails as soon as the fragment is
            // attached.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun populateUIContent() {
        listener?.run {
            // The three texts are set only when a listener exists and getCurrentContext returns
            // non-null; otherwise the layout's own texts stay.
            getCurrentContext()?.run {
                binding.offlineDescTv.text = resources.getString(R.string.offline_description)
                binding.sportLogoDescTv.text = resources.getString(R.string.sport_logo_desc)
                binding.reloadButton.text = resources.getString(R.string.reload_now)

            }
        }
    }
}
